/*
 * Click handler for a partition row's arm-stay button; each click gets the CommunicationManager
 * instance and calls stayArmPartition on the partition captured when the row was bound.
 */
package br.com.brisaro.adapter;

import android.view.View;

import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.domain.Partition;

class ArmStayClickListener implements View.OnClickListener {

	final PartitionAdapter adapter;

	private final Partition partition;

	ArmStayClickListener(PartitionAdapter adapter, Partition partition) {
		this.adapter = adapter;
		this.partition = partition;
	}

	@Override
	public void onClick(View v) {
		CommunicationManager communicationManager = CommunicationManager
				.getInstance();
		communicationManager.stayArmPartition(partition);
	}
}
