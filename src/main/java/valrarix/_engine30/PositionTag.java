package valrarix._engine30;

/**
 * Stores a position, an up vector and a forward vector for each element of an animation cycle.
 * Element k occupies indices 3k to 3k+2 of each array.
 */
public class PositionTag {
	private final float[] positions;
	private final float[] ups;
	private final float[] forwards;
	private String label;
	
	/**
	 * Creates an empty position tag with the given number of elements in its animation cycle.
	 * @param numElements The number of frames within the cycle.
	 */
	public PositionTag(int numElements) {
		// Every element argument must be below numElements, or the array access throws.
		this.positions = new float[numElements * 3];
		this.ups = new float[numElements * 3];
		this.forwards = new float[numElements * 3];
	}
	/**
	 * Returns a one-line description of a position tag element.
	 * @param element The cycle element to describe.
	 * @return A description of the position tag.
	 */
	public String describe(int element) {
		return "Tag Pos " + positions[element*3] + " " + positions[element*3+1] + " " + positions[element*3+2] + "   " +
		"Up: " + ups[element*3] + " " + ups[element*3+1] + " " + ups[element*3+2] + "   " +
		"Fw: " + forwards[element*3] + " " + forwards[element*3+1] + " " + forwards[element*3+2];
	}
	/**
	 * Sets the position of a position tag element.
	 * @param x The X coordinate.
	 * @param y The Y coordinate.
	 * @param z The Z coordinate.
	 * @param element The animation cycle element to modify.
	 */
	protected void setPosition(float x, float y, float z, int element) {
		positions[element*3] = x;
		positions[element*3+1] = y;
		positions[element*3+2] = z;
	}
	protected void setLabel(String label) {
		this.label = label;
	}
	protected void setUp(float x, float y, float z, int element) {
		ups[element*3] = x;
		ups[element*3+1] = y;
		ups[element*3+2] = z;
	}
	protected void setForward(float x, float y, float z, int element) {
		forwards[element*3] = x;
		forwards[element*3+1] = y;
		forwards[element*3+2] = z;
	}
	@Override
	public String toString()
	{
		// This describes element 0 only, so it throws for a tag created with zero elements.
		return describe(0);
	}
}
