/*
 * Keeps two fixed int constants in ReferencedIds, with named positions into that array.
 */
package injection;

public abstract class AttrIds {
    
    private static final int AttrId1 = 2130969474;
    
    private static final int AttrId2 = 2130969480;
    
    public static final int[] ReferencedIds = new int[] {
            AttrId1,
            AttrId2};
    
    /**
     * Picks AttrId2; AttrZeroIndex picks AttrId1.
     */
    public static final int AttrOneIndex = 1;
    
    public static final int AttrZeroIndex = 0;
}
