/*
 * Maps one row of the TEMPLATE table holding four template strings (installer, patch, per-user
 * installer and bundle theme) and an MD5 string for each of them. The class only stores and
 * returns these values; equality, hashing and toString rely on the generated ID alone.
 */
package eu.dalderix.padeo.objects.server;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TEMPLATE")
public class Template implements Serializable
{
    private static final long serialVersionUID = 1012944381952957545L;

    private int id;
    private String installer;
    private String patch;
    private String userInstaller;
    private String bundleTheme;
    /**
     * Each MD5 field pairs with the template field of the same name; the class never computes or
     * checks them, so callers must keep each pair in step.
     */
    private String installerMD5;
    private String patchMD5;
    private String userInstallerMD5;
    private String bundleThemeMD5;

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

    @Column(name = "INSTALLER")
    public String getInstaller()
    {
        return installer;
    }

    public void setInstaller(String installer)
    {
        this.installer = installer;
    }

    @Column(name = "PATCH")
    public String getPatch()
    {
        return patch;
    }

    public void setPatch(String patch)
    {
        this.patch = patch;
    }

    @Column(name = "USERINSTALLER")
    public String getUserInstaller()
    {
        return userInstaller;
    }

    public void setUserInstaller(String userInstaller)
    {
        this.userInstaller = userInstaller;
    }

    @Column(name = "BUNDLETHEME")
    public String getBundleTheme()
    {
        return bundleTheme;
    }

    public void setBundleTheme(String bundleTheme)
    {
        this.bundleTheme = bundleTheme;
    }

    @Column(name = "INSTALLER_MD5")
    public String getInstallerMD5()
    {
        return installerMD5;
    }

    public void setInstallerMD5(String installerMD5)
    {
        this.installerMD5 = installerMD5;
    }

    @Column(name = "PATCH_MD5")
    public String getPatchMD5()
    {
        return patchMD5;
    }

    public void setPatchMD5(String patchMD5)
    {
        this.patchMD5 = patchMD5;
    }

    @Column(name = "USERINSTALLER_MD5")
    public String getUserInstallerMD5()
    {
        return userInstallerMD5;
    }

    public void setUserInstallerMD5(String userInstallerMD5)
    {
        this.userInstallerMD5 = userInstallerMD5;
    }

    @Column(name = "BUNDLETHEME_MD5")
    public String getBundleThemeMD5()
    {
        return bundleThemeMD5;
    }

    public void setBundleThemeMD5(String bundleThemeMD5)
    {
        this.bundleThemeMD5 = bundleThemeMD5;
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
            Template template = (Template) obj;
            // Only the database ID is compared; the template contents and hashes are ignored.
            return id == template.id;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Integer.hashCode returns the value itself, so this equals id and matches equals.
        return Integer.valueOf(id).hashCode();
    }

    @Override
    public String toString()
    {
        // Gives, for example, "Template #5" for ID 5.
        return new StringBuffer("Template #").append(id).toString();
    }
}
