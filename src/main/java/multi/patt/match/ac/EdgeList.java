/*
 * Maps each outgoing edge byte of a state to its target State, and lists those bytes.
 */
package multi.patt.match.ac;

/*
 * 因为state的边需要记录0-255的chardata,为了节省空间采用了稀疏数组
 * 先定义了接口，再选择了稀疏数组的实现类SparseEdgeList 
 */
interface EdgeList {

	public abstract State get(final byte b);
	public abstract void put(final byte b, final State s);
	public abstract byte[] keys();

}
