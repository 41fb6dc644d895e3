/*
 * Adapts the UCP connection factory to ResourceConnection classes named by a class-definition
 * string. When the pool needs a physical connection, createConnection loads that class through the
 * tcADPClassLoader, instantiates it and asks it to connect using the pool configuration's IT
 * resource info map. createPooledConnection wraps each physical connection in a
 * PooledResourceConnection tied to the pool given through setUniversalConnectionPoolImpl, and
 * closeConnection asks the ResourceConnection to close itself. The pool configuration and the pool
 * reference must both be set before the pool starts creating connections, and every failure
 * reaches the pool as a UniversalConnectionPoolException.
 */
package com.oracle.oim.gcp.ucp;

import com.oracle.oim.gcp.exceptions.ResourceConnectionCloseException;
import com.oracle.oim.gcp.exceptions.ResourceConnectionCreateException;
import com.oracle.oim.gcp.pool.PoolConfiguration;
import com.oracle.oim.gcp.resourceconnection.ResourceConnection;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.util.logging.LoggerMessages;

import oracle.ucp.ConnectionRetrievalInfo;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.UniversalPooledConnection;
import oracle.ucp.common.ConnectionFactoryAdapterBase;
import oracle.ucp.common.UniversalConnectionPoolImpl;

public class PooledResourceConnectionProvider extends ConnectionFactoryAdapterBase {
    /**
     * Fully qualified name of the ResourceConnection implementation to load. It is fixed at
     * construction, and a null value makes every createConnection call fail.
     */
    private String resourceConnectionClassDef = null;

    /**
     * Pool that owns this factory. It is passed into each PooledResourceConnection, so wrappers
     * created before setUniversalConnectionPoolImpl runs would carry null.
     */
    private UniversalConnectionPoolImpl ucpImpl = null;
    /**
     * Source of the IT resource info map passed to each new connection. createConnection
     * dereferences it, so setPoolConfig must run before the first connection is created.
     */
    private PoolConfiguration poolConfig;

    /**
     * Lock for class lookup. Because it is a string literal, the JVM interns it, so all provider
     * instances share one lock and lookups through the shared class loader run one at a time.
     */
    private static final String _POOLEDCONNMUTEX = "pooledconnmutex";

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public PooledResourceConnectionProvider(String resourceConnectionClassDef) {
        super();
        this.resourceConnectionClassDef = resourceConnectionClassDef;

    }

    /**
     * Closes one physical connection for the pool. A null argument and a close failure both raise
     * UniversalConnectionPoolException. The argument is cast to ResourceConnection, so any other
     * object type fails with an unwrapped ClassCastException.
     */
    public void closeConnection(Object connToClose) throws UniversalConnectionPoolException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","PooledResourceConnectionProvider/closeConnection"));
        if (connToClose != null){
            try{
                ResourceConnection resourceConnection  = (ResourceConnection)connToClose;

                if (logger.isDebugEnabled())
                        logger.debug("PooledResourceConnectionProvider/closeConnection: closed");

                resourceConnection.closeConnection();

                }catch(ResourceConnectionCloseException e){
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","PooledResourceConnectionProvider/closeConnection",e.getMessage()),e);
                    throw new UniversalConnectionPoolException("UCP pool failed to close connection",e);
                }
        }else{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "PooledResourceConnectionProvider/closeConnection","Connection to close is null"));
            throw new UniversalConnectionPoolException("Connection to close is null");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","PooledResourceConnectionProvider/closeConnection"));
    }

    public Object createConnection(ConnectionRetrievalInfo retrievalInfo) throws UniversalConnectionPoolException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","PooledResourceConnectionProvider/createConnection"));
        ResourceConnection physicalConnToTarget = null;
        if (resourceConnectionClassDef != null){

            try {
                Class resourceClass = null;

                // Only findClass and its debug log are serialized. Instantiation and connecting
                // run outside the lock, so a slow target does not hold up other threads' lookups.
                synchronized(_POOLEDCONNMUTEX){
                    resourceClass = tcADPClassLoader.getClassLoader().findClass(resourceConnectionClassDef);
                if (logger.isDebugEnabled())
                    logger.debug("PooledResourceConnectionProvider/createConnection: ResourceConnection "+
                        resourceConnectionClassDef + " class loaded");
                }

                // newInstance needs an accessible no-argument constructor. A missing constructor
                // surfaces as InstantiationException and an inaccessible one as
                // IllegalAccessException, both caught below.
                ResourceConnection resourceConnection  = (ResourceConnection) resourceClass.newInstance();

                if (logger.isDebugEnabled())
                    logger.debug("PooledResourceConnectionProvider/createConnection: ResourceConnection "+
                        resourceConnectionClassDef + " instance created");
                try{

                  // The map is read from the configuration at call time, so a configuration object
                  // that is changed in place is picked up by later connections.
                  physicalConnToTarget = resourceConnection.createConnection(this.poolConfig.getItResourceInfoMap());
                    if (logger.isDebugEnabled())
                        logger.debug("PooledResourceConnectionProvider/createConnection: Actual physical connection created");

                }catch(ResourceConnectionCreateException e){
                    logger.error(LoggerMessages.getMessage("PooledResourceConnectionProvider/createConnection: Failed to create Resource Connection to target ", e.getMessage()),e);
                    throw new UniversalConnectionPoolException(" Failed to create Resource Connection to target ", e);
                }

            }catch(ClassNotFoundException e ){
                // Each checked failure of loading or instantiating the class is logged and wrapped
                // with a message naming the class definition, so the pool's exception identifies
                // the connector that failed.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","PooledResourceConnectionProvider/createConnection",e.getMessage()),e);
                throw new UniversalConnectionPoolException(" Failed to create Resource Connection to target, resource connection definition not found " + resourceConnectionClassDef,e);
            }catch(InstantiationException i){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","PooledResourceConnectionProvider/createConnection",i.getMessage()),i);
                throw new UniversalConnectionPoolException(" Failed to create Resource Connection to target, resource connection cannot be instantiated " + resourceConnectionClassDef,i);
            }catch(IllegalAccessException i){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","PooledResourceConnectionProvider/createConnection",i.getMessage()),i);
                throw new UniversalConnectionPoolException(" Failed to create Resource Connection to target, resource connection cannot be instantiated " + resourceConnectionClassDef,i);
            }catch(Error err){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","PooledResourceConnectionProvider/createConnection",err.getMessage()),err);
                // An Error here is reported to the pool as a failed connection creation.
                throw new UniversalConnectionPoolException(" Failed to create Resource Connection to target " + resourceConnectionClassDef, err);
            }
        }else{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "PooledResourceConnectionProvider/createConnection","Failed to create Resource Connection to target, resource connection definition is null"));
            throw new UniversalConnectionPoolException(" Failed to create Resource Connection to target, resource connection definition is null");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","PooledResourceConnectionProvider/createConnection"));
        return physicalConnToTarget;
    }

    /**
     * The pool calls this for each physical connection it creates. The wrapper links the
     * connection to the current pool reference, and retInfo is passed along unchanged.
     */
    public UniversalPooledConnection createPooledConnection(Object connection, ConnectionRetrievalInfo retInfo) throws UniversalConnectionPoolException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","PooledResourceConnectionProvider/createPooledConnection"));
        PooledResourceConnection pooledConnection =
             new PooledResourceConnection(connection, getUniversalConnectionPoolImpl(),retInfo);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","PooledResourceConnectionProvider/createPooledConnection"));
        return pooledConnection;
    }

    public UniversalConnectionPoolImpl getUniversalConnectionPoolImpl() {
        return ucpImpl;
    }

    /**
     * UCPPool sets this before starting the pool, so wrappers made during start-up carry the pool
     * reference.
     */
    public void setUniversalConnectionPoolImpl(UniversalConnectionPoolImpl ucp) {
        this.ucpImpl = ucp;
    }

    public PoolConfiguration getPoolConfig() {
        return poolConfig;
    }

    public void setPoolConfig(PoolConfiguration poolConfig) {
        this.poolConfig = poolConfig;
    }
}
