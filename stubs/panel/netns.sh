#!/usr/bin/env bash
# The stand-in panel's own test host for network discovery: a network namespace joined to this
# machine by a veth pair, 10.77.0.1 on this side and 10.77.0.2 in the namespace. The app binds
# UDP 30303 itself, so the answering panel needs an address of its own.
# Usage: netns.sh up | down (as root)
set -e
NS=standin-panel
ip netns del "$NS" 2>/dev/null || true
ip link del standin0 2>/dev/null || true
if [ "$1" = up ]; then
    ip netns add "$NS"
    ip link add standin0 type veth peer name standin1
    ip link set standin1 netns "$NS"
    ip addr add 10.77.0.1/24 dev standin0
    ip link set standin0 up
    ip netns exec "$NS" ip addr add 10.77.0.2/24 dev standin1
    ip netns exec "$NS" ip link set standin1 up
    ip netns exec "$NS" ip link set lo up
fi
