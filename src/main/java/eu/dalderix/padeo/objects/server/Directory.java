/*
 * Maps a folder row in the Folders table, which links to its parent folder through the PARENT
 * column, into a tree of folders and files. Loaded children and files give path lookup (getFile)
 * and full path building (getFullPathname) over that tree. toClient and toWSObject copy the whole
 * subtree into client or web-service objects, recursing through children and files. Equality uses
 * the parent id and the name, not the generated ID.
 */
package eu.dalderix.padeo.objects.server;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "Folders")
public class Directory
{
    private int id;
    /**
     * Raw PARENT column value, null for a top-level folder; it is the only writable copy of the
     * parent link.
     */
    private Integer parent;
    /**
     * Parent entity read through the same PARENT column, but read-only (insertable and updatable
     * false), so changing it alone does not move the folder; set parent to persist a move.
     */
    private Directory parentDir;
    /**
     * Both lists start empty so that a new, unsaved folder can be walked by getFile or converted
     * without null checks.
     */
    private List<Directory> children = new ArrayList<>();
    private List<File> files = new ArrayList<>();
    private String name;
    private String uuid;

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Column(name = "NAME")
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Column(name = "UUID")
    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    @Column(name = "PARENT")
    public Integer getParent()
    {
        return parent;
    }

    public void setParent(Integer parent)
    {
        this.parent = parent;
    }

    @ManyToOne(targetEntity = Directory.class)
    @JoinColumn(name = "PARENT", insertable = false, updatable = false)
    public Directory getParentDir()
    {
        return parentDir;
    }

    public void setParentDir(Directory parentDir)
    {
        this.parentDir = parentDir;
    }

    /**
     * Subfolders are the Folders rows whose PARENT equals this ID, loaded lazily by a separate
     * select when first read, sorted by name.
     */
    @OneToMany(targetEntity = Directory.class, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "PARENT", insertable = false, updatable = false)
    @OrderBy("name")
    public List<Directory> getChildren()
    {
        return children;
    }

    public void setChildren(List<Directory> children)
    {
        this.children = children;
    }

    /**
     * Files are the File rows whose PARENT column holds this folder's ID, loaded lazily and sorted
     * by fileName.
     */
    @OneToMany(targetEntity = File.class, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "PARENT", insertable = false, updatable = false)
    @OrderBy("fileName")
    public List<File> getFiles()
    {
        return files;
    }

    public void setFiles(List<File> files)
    {
        this.files = files;
    }

    @Transient
    public String getFullPathname()
    {
        // Recursion stops at a folder with no loaded parent, so a root "a" with child "b" gives
        // "a/b" for the child.
        if (parentDir == null)
            return getName();
        return parentDir.getFullPathname() + "/" + getName();
    }

    @Transient
    public File getFile(String path)
    {
        // With no slash left, the path is a file name matched case-insensitively against this
        // folder's files; the first match wins, and null means no match.
        if (path.indexOf('/') == -1)
        {
            for (File f : files)
                if (f.getFileName().equalsIgnoreCase(path))
                    return f;
            return null;
        }
        // Splits at the first slash: for "docs/x/readme.txt" dirName is "docs" and the recursion
        // gets "x/readme.txt". A leading slash yields an empty dirName, which only a child with an
        // empty name would match.
        String dirName = path.substring(0, path.indexOf('/'));
        // Only the first child whose name matches case-insensitively is searched; if it lacks the
        // file, null is returned without trying other children.
        for (Directory d : children)
            if (d.getName().equalsIgnoreCase(dirName))
                return d.getFile(path.substring(path.indexOf('/') + 1));
        return null;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so equal folders hash alike; name must be non-null, and
        // the sum may wrap past Integer.MAX_VALUE, which is harmless for hashing.
        return name.hashCode() + (parent == null ? 0 : parent);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (getClass() == obj.getClass())
        {
            Directory dir = (Directory) obj;
            // Two folders are equal when they share parent id (both null counts as equal) and
            // name, matched case-sensitively, so siblings with one name collide even if their IDs
            // differ.
            return (parent == null ? dir.parent == null : parent.equals(dir.parent)) && name.equals(dir.name);
        }
        return false;
    }

    public eu.dalderix.padeo.objects.client.Directory toClient()
    {
        eu.dalderix.padeo.objects.client.Directory dir = new eu.dalderix.padeo.objects.client.Directory();
        dir.setId(id);
        dir.setName(name);
        dir.setUuid(uuid);
        // Reading children and files here triggers their lazy loading, which needs an open
        // persistence session, and converts the whole subtree below this folder.
        for (Directory d : children)
            dir.getChildren().add(d.toClient());
        for (File f : files)
            dir.getFiles().add(f.toClient());
        return dir;
    }

    public eu.dalderix.padeo.objects.server.ws.Directory toWSObject()
    {
        eu.dalderix.padeo.objects.server.ws.Directory dir = new eu.dalderix.padeo.objects.server.ws.Directory();
        dir.setId(id);
        dir.setName(name);
        dir.setUuid(uuid);
        // Arrays are sized from the lists first and filled in list order, keeping the name and
        // fileName sort order in the web-service object.
        eu.dalderix.padeo.objects.server.ws.Directory[] dirs = new eu.dalderix.padeo.objects.server.ws.Directory[children.size()];
        int index = 0;
        for (Directory d : children)
            dirs[index++] = d.toWSObject();
        dir.setChildren(dirs);
        eu.dalderix.padeo.objects.server.ws.File[] wsFiles = new eu.dalderix.padeo.objects.server.ws.File[files.size()];
        index = 0;
        for (File f : files)
            wsFiles[index++] = f.toWSObject();
        dir.setFiles(wsFiles);
        return dir;
    }
}
