/*
 * Cancel check that reports true once the owning ArchiveStream has been closed.
 */
package app.util;

class ClosedCheck implements CancelCheck {
	
	final ArchiveStream owner;
	
	ClosedCheck(ArchiveStream owner) {
		this.owner = owner;
	}

	@Override
	public boolean test() {
		return owner.isClosed();
	}
	
}
