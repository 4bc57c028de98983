/*
 * Holds a text span's offsets, depth and parent link; toString returns its text.
 */
package app.util;

public class TreeNode {
	public int startOffset;
	public int endOffset;
	public int depth;
	public String text;
	public TreeNode parent;

	@Override
	public String toString() {
		return text;
	}
}
