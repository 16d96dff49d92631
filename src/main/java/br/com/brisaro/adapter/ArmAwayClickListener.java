/*
 * Click handler for a partition row's arm-away button; each click gets the CommunicationManager
 * instance and calls forceArmPartition on the partition captured when the row was bound.
 */
package br.com.brisaro.adapter;

import android.view.View;

import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.Partition;

class ArmAwayClickListener implements View.OnClickListener {

	final PartitionAdapter adapter;

	private final Partition partition;

	ArmAwayClickListener(PartitionAdapter adapter, Partition partition) {
		this.adapter = adapter;
		this.partition = partition;
	}

	@Override
	public void onClick(View v) {
		CommunicationManager communicationManager = CommunicationManager
				.getInstance();
		communicationManager.forceArmPartition(partition);
	}
}
