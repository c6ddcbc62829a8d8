package com.evtafen.mitu;

class RaiseFilterInitRunnable implements Runnable {
	final MRaiseListFilterActivity activity;

	RaiseFilterInitRunnable(MRaiseListFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// task 256: load the travel calendar the filter dates come from
		activity.newTask(256);
	}
}
