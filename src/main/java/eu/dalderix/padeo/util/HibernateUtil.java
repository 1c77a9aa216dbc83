/*
 * Builds a single Hibernate SessionFactory when the class is first loaded, from hibernate.xml plus
 * extra properties from PadeoContextListener, and hands that one shared instance to every caller
 * of getSessionFactory.
 */
package eu.dalderix.padeo.util;

import eu.dalderix.padeo.comm.server.PadeoContextListener;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class holding the Hibernate SessionFactory
 *
 */
public class HibernateUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(HibernateUtil.class);

    private static final SessionFactory SESSION_FACTORY;

    static {
        try {
            // Create the SessionFactory from standard (hibernate.xml)
            // config file.
            Configuration cfg = new Configuration();
            cfg.configure("hibernate.xml");
            // These properties are added after the file is read, so a key present in both takes
            // the value given here.
            cfg.addProperties(PadeoContextListener.getAdditionalHibernateProperties());
            SESSION_FACTORY = cfg.buildSessionFactory();
        } catch (HibernateException caught) {
            LOGGER.error("Unable to initialize HibernateUtil", caught);
            // Failing here leaves the class uninitialized, so later uses of HibernateUtil in the
            // same class loader fail with NoClassDefFoundError.
            throw new ExceptionInInitializerError(caught);
        }
    }

    private HibernateUtil() {
    }


    /**
     * @return the SESSION_FACTORY
     */
    public static SessionFactory getSessionFactory() {
        return SESSION_FACTORY;
    }
}
