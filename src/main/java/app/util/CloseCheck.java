package app.util;

class CloseCheck implements CancelCheck {
	
	final ArchiveStream owner;
	
	CloseCheck(ArchiveStream owner) {
		this.owner = owner;
	}

	@Override
	public boolean test() {
		// Reports cancellation once the owning stream has been closed.
		return owner.isClosed();
	}

}
