/*
 * JPA entity for one row of the Files table, mapped through its getters because the annotations
 * sit on them. It converts itself into two outward forms: toClient for the UI, which turns the
 * action id into an MsiAction, and toWSObject for the web services, which keeps the raw id.
 * Neither form receives the parent folder id.
 */
package eu.dalderix.padeo.objects.server;

import eu.dalderix.padeo.objects.client.MsiAction;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * File node of the "Files" table, held by the folder whose id is in PARENT. MD5 keeps the first
 * eight bytes of the file's MD5 hash, ACTION the id of its MsiAction.
 */
@Entity
@Table(name = "Files")
public class File
{
    private int id;
    private int parent;
    private String fileName;
    private long size;
    private long md5;
    private String uuid;
    private int action;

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

    @Column(name = "PARENT")
    public int getParent()
    {
        return parent;
    }

    public void setParent(int parent)
    {
        this.parent = parent;
    }

    @Column(name = "NAME")
    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    @Column(name = "SIZE")
    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    @Column(name = "MD5")
    public long getMd5()
    {
        return md5;
    }

    public void setMd5(long md5)
    {
        this.md5 = md5;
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

    @Column(name = "ACTION")
    public int getAction()
    {
        return action;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    /**
     * Copies the fields into a new client File and leaves out parent, since the client tree places
     * files by holding them in a Directory's files list.
     */
    public eu.dalderix.padeo.objects.client.File toClient()
    {
        eu.dalderix.padeo.objects.client.File file = new eu.dalderix.padeo.objects.client.File();
        file.setId(id);
        file.setFileName(fileName);
        file.setSize(size);
        file.setMd5(md5);
        file.setUuid(uuid);
        file.setMsiAction(MsiAction.get(action));
        return file;
    }

    public eu.dalderix.padeo.objects.server.ws.File toWSObject()
    {
        eu.dalderix.padeo.objects.server.ws.File file = new eu.dalderix.padeo.objects.server.ws.File();
        file.setId(id);
        file.setFileName(fileName);
        // size and md5 are boxed to Long here, so the web service File built by this method never
        // has them null.
        file.setSize(size);
        file.setMd5(md5);
        file.setUuid(uuid);
        file.setAction(action);
        return file;
    }
}
