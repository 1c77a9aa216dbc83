/*
 * Web service form of a file, bound by JAXB as a File root element, which carries the action as a
 * raw int id instead of an MsiAction.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * File as the web services send it; action is the id of its MsiAction.
 */
@XmlRootElement(name = "File")
public class File implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String fileName;
    /**
     * These are boxed Longs, so either value can be absent; unboxing a null into the long setters
     * of the client or server File throws NullPointerException.
     */
    private Long size;
    private Long md5;
    private String uuid;
    /**
     * A plain int, so an action that is never set reads as 0.
     */
    private int action;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getMd5() {
        return md5;
    }

    public void setMd5(Long md5) {
        this.md5 = md5;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
