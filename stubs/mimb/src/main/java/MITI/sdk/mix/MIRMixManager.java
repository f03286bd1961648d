/* Stand-in for the bridge engine (MITI): written for this project from what its callers use. */
package MITI.sdk.mix;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import MITI.sdk.MIRElementType;
import MITI.util.log.MIRLogger;

/**
 * Reads back the directory structure file a browse wrote: an XML tree of Folder and Content elements with the
 * attributes nativeId, name and nativeType.
 */
public class MIRMixManager {

    private static final String FOLDER = "Folder"; //$NON-NLS-1$

    private static final String CONTENT = "Content"; //$NON-NLS-1$

    private final File file;

    public MIRMixManager(MIRLogger logger, File file) {
        this.file = file;
    }

    public MIRFolderContent loadDirectoryStructure() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        MIRFolderContent root = new MIRFolderContent(MIRElementType.FOLDER, "", file.getName(), FOLDER); //$NON-NLS-1$
        load(document.getDocumentElement(), root);
        return root;
    }

    private static void load(Element element, MIRFolderContent parent) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element child = (Element) node;
                short type = FOLDER.equals(child.getTagName()) ? MIRElementType.FOLDER : MIRElementType.CONTENT;
                MIRFolderContent content = new MIRFolderContent(type, child.getAttribute("nativeId"), //$NON-NLS-1$
                        child.getAttribute("name"), child.getAttribute("nativeType")); //$NON-NLS-1$ //$NON-NLS-2$
                parent.children.add(content);
                load(child, content);
            }
        }
    }

    /** Writes the folders (type, then the item's folders) and contents (items) of a model read by a bridge. */
    public static void writeDirectoryStructure(Iterable<String[]> items, File target) throws Exception {
        MIRFolderContent root = new MIRFolderContent(MIRElementType.FOLDER, "", "", FOLDER); //$NON-NLS-1$ //$NON-NLS-2$
        for (String[] item : items) { // type, path, label, item path
            MIRFolderContent folder = root.child(item[0], item[0]);
            String folderId = item[0];
            for (String segment : item[1].isEmpty() ? new String[0] : item[1].split("/")) { //$NON-NLS-1$
                folderId += "\\" + segment; //$NON-NLS-1$
                folder = folder.child(folderId, segment);
            }
            folder.children.add(new MIRFolderContent(MIRElementType.CONTENT, item[3], item[2], item[0]));
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element top = document.createElement("DirectoryStructure"); //$NON-NLS-1$
        document.appendChild(top);
        write(document, top, root);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
        transformer.transform(new DOMSource(document), new StreamResult(target));
    }

    private static void write(Document document, Element parent, MIRFolderContent folder) {
        for (MIRFolderContent child : folder.children) {
            Element element = document.createElement(child.isInstanceOf(MIRElementType.FOLDER) ? FOLDER : CONTENT);
            element.setAttribute("nativeId", child.getNativeId()); //$NON-NLS-1$
            element.setAttribute("name", child.getName()); //$NON-NLS-1$
            element.setAttribute("nativeType", child.getNativeType()); //$NON-NLS-1$
            parent.appendChild(element);
            write(document, element, child);
        }
    }
}
