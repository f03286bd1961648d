/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sdk.mix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import MITI.sdk.MIRElementType;

/** A folder or a content of a browsed directory structure. */
public class MIRFolderContent {

    private final short elementType;

    private final String nativeId;

    private final String name;

    private final String nativeType;

    final List<MIRFolderContent> children = new ArrayList<MIRFolderContent>();

    MIRFolderContent(short elementType, String nativeId, String name, String nativeType) {
        this.elementType = elementType;
        this.nativeId = nativeId;
        this.name = name;
        this.nativeType = nativeType;
    }

    public boolean isInstanceOf(short type) {
        return elementType == type;
    }

    public short getElementType() {
        return elementType;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getName() {
        return name;
    }

    public String getNativeType() {
        return nativeType;
    }

    public Iterator<MIRFolderContent> getFolderContentIterator() {
        return children.iterator();
    }

    /** Contents that stand in other folders and are only referenced here; the browsed sources have none. */
    public Iterator<MIRFolderContent> getReferencedFolderContentIterator() {
        return Collections.<MIRFolderContent> emptyIterator();
    }

    MIRFolderContent child(String childId, String childName) {
        for (MIRFolderContent child : children) {
            if (child.isInstanceOf(MIRElementType.FOLDER) && child.nativeId.equals(childId)) {
                return child;
            }
        }
        MIRFolderContent folder = new MIRFolderContent(MIRElementType.FOLDER, childId, childName, "Folder"); //$NON-NLS-1$
        children.add(folder);
        return folder;
    }
}
