/*
 * Click handler for a partition row's arm button; each click gets the CommunicationManager
 * instance and calls armPartition on the partition captured when the row was bound.
 */
package br.com.brisaro.adapter;

import android.view.View;

import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.Partition;

class ArmClickListener implements View.OnClickListener {

	final PartitionAdapter adapter;

	private final Partition partition;

	ArmClickListener(PartitionAdapter adapter, Partition partition) {
		this.adapter = adapter;
		this.partition = partition;
	}

	@Override
	public void onClick(View v) {
		CommunicationManager communicationManager = CommunicationManager
				.getInstance();
		communicationManager.armPartition(partition);
	}
}
