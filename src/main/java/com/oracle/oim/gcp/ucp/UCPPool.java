/*
 * Implements GenericPool on a UCP UniversalConnectionPoolImpl whose connections come from a
 * PooledResourceConnectionProvider. initializePool builds and starts the pool from a
 * PoolConfiguration. borrowConnectionFromPool hands out the physical ResourceConnection and
 * records its wrapper and lending pool, which returnConnectionToPool looks up to give it back.
 * refreshPool applies changed settings, rebuilds the pool when the connection class changes, and
 * refreshes connections when the IT resource values change. destroyPool stops the pool only when
 * nothing is borrowed; otherwise it marks the pool, borrows are refused, and the return that
 * brings the borrowed count to zero finishes the destruction.
 */
package com.oracle.oim.gcp.ucp;

import com.oracle.oim.gcp.exceptions.ConnectionBorrowException;
import com.oracle.oim.gcp.exceptions.ConnectionPoolDestroyException;
import com.oracle.oim.gcp.exceptions.ConnectionPoolInitException;
import com.oracle.oim.gcp.exceptions.ConnectionReleaseException;
import com.oracle.oim.gcp.pool.GenericPool;
import com.oracle.oim.gcp.pool.PoolConfiguration;
import com.oracle.oim.gcp.pool.PoolFactory;
import com.oracle.oim.gcp.resourceconnection.ResourceConnection;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.common.UniversalConnectionPoolImpl;

public class UCPPool implements GenericPool {

    /**
     * One retrieval info with no labels. It is shared by every borrow and registered as the pool's
     * default, and getLabels on it returns null.
     */
    private PooledConnectionRetrievalInfo pooledConnRetInfo = new PooledConnectionRetrievalInfo(null);
    private PooledResourceConnectionProvider pooledResConnProvider = null;
    private UniversalConnectionPoolImpl universalPoolImpl = null;

    /**
     * Maps each physical connection handed out to its PooledResourceConnection wrapper, which the
     * pool needs back on return. Hashtable synchronizes each call and rejects null keys and
     * values.
     */
    private Hashtable _resConnPooledMap = new Hashtable();

    /**
     * Maps each physical connection handed to a caller to the pool that lent it, so a connection
     * lent before the pool was rebuilt goes back to the stopped pool that lent it.
     */
    private Hashtable _resConnLenderMap = new Hashtable();

    /**
     * Configuration last applied. refreshPool compares against it and changes it in place, and it
     * is the same object the provider reads its IT resource map from.
     */
    private PoolConfiguration _poolConfig = null;

    /**
     * Set when destroyPool finds borrowed connections. While it is set, borrows are refused, and
     * the return that leaves no connection borrowed calls destroyPool again.
     */
    private boolean _isDestroyPending = false;

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public UCPPool() {

    }

    public ResourceConnection borrowConnectionFromPool() throws ConnectionBorrowException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "UCPPool/borrowConnectionFromPool"));
        ResourceConnection physicalConnFromPool = null;
        try{
            // This exception is thrown inside the try but is not a
            // UniversalConnectionPoolException, so it reaches the caller directly without the
            // wrapping done below.
            if(_isDestroyPending){
                throw new ConnectionBorrowException(
                    "Failed to borrow connection from UCP Pool,pool is marked for deletion!");
            }
            if (logger.isDebugEnabled())
                logger.debug("UCPPool/borrowConnectionFromPool: Total available connections before borrow "+
                    this.universalPoolImpl.getAvailableConnectionsCount());

           // Every borrow passes the same label-free retrieval info, so any available connection
           // matches. The cast holds because the provider's createPooledConnection builds
           // PooledResourceConnection wrappers.
           PooledResourceConnection pooledResConn =(PooledResourceConnection)this.universalPoolImpl.borrowConnection(this.pooledConnRetInfo);

           if(pooledResConn != null){
               physicalConnFromPool = (ResourceConnection)pooledResConn.getPhysicalConnection();

               if (logger.isDebugEnabled()){
                   logger.debug("UCPPool/borrowConnectionFromPool: Total connections borrowed and being used by clients  "+
                            this.universalPoolImpl.getBorrowedConnectionsCount());
                   logger.debug("UCPPool/borrowConnectionFromPool: Total available connections after borrow "+
                            this.universalPoolImpl.getAvailableConnectionsCount());
               }

              // Both maps are keyed by the physical connection, because that is the only handle
              // the caller keeps; returnConnectionToPool needs both entries.
              this._resConnPooledMap.put(physicalConnFromPool,pooledResConn);
              this._resConnLenderMap.put(physicalConnFromPool,this.universalPoolImpl);
           }else{
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/borrowConnectionFromPool","Failed to borrow connection from UCP Pool, physical connection is null"));
               throw new ConnectionBorrowException("Failed to borrow connection from UCP Pool, physical connection is null");

           }
        }catch(UniversalConnectionPoolException e){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/borrowConnectionFromPool",e.getMessage()),e);
            throw new ConnectionBorrowException("Failed to borrow connection ", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "UCPPool/borrowConnectionFromPool"));
        return physicalConnFromPool;
    }

    /**
     * Requires a configuration with a class definition. A second call replaces the provider and
     * pool but keeps the borrow maps, which is how refreshPool rebuilds the pool while connections
     * are still out.
     */
    public void initializePool(PoolConfiguration poolConfig) throws ConnectionPoolInitException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "UCPPool/initializePool"));
        if(poolConfig != null && poolConfig.getResourceConnectionClassDef() != null){
            this._poolConfig = poolConfig;
            this.pooledResConnProvider =
                    new PooledResourceConnectionProvider(poolConfig.getResourceConnectionClassDef());
            // The provider and _poolConfig share this configuration object, so later in-place
            // changes made by refreshPool reach new connections.
            this.pooledResConnProvider.setPoolConfig(poolConfig);
            try {
                // The outer try covers constructing the pool. The inner try covers the settings
                // and start, and its failure is logged as a warning without the stack trace before
                // being wrapped.
                this.universalPoolImpl = new UniversalConnectionPoolImpl(this.pooledResConnProvider);

                try{
                    this.universalPoolImpl.setAbandonedConnectionTimeout(poolConfig.getAbandonedConnectionTimeout());
                    this.universalPoolImpl.setInitialPoolSize(poolConfig.getInitialPoolSize());
                    this.universalPoolImpl.setMaxPoolSize(poolConfig.getMaxPoolSize());
                    this.universalPoolImpl.setMinPoolSize(poolConfig.getMinPoolSize());
                    this.universalPoolImpl.setTimeoutCheckInterval(poolConfig.getTimeoutCheckInterval());
                    this.universalPoolImpl.setInactiveConnectionTimeout(poolConfig.getInactiveConnectionTimeout());
                    this.universalPoolImpl.setConnectionWaitTimeout(poolConfig.getConnectionWaitTimeout());
                    this.universalPoolImpl.setValidateConnectionOnBorrow(poolConfig.isValidateConnectionOnBorrow());
                    this.universalPoolImpl.setConnectionRetrievalInfo(this.pooledConnRetInfo);
                    // Failover is switched off and time-to-live is set to 0 on every
                    // initialization; refreshPool never changes these two settings.
                    this.universalPoolImpl.setFailoverEnabled(false);
                    this.universalPoolImpl.setTimeToLiveConnectionTimeout(0);
                    // Must come before start(): connections the pool creates while starting are
                    // wrapped by the provider, which hands them this pool reference.
                    this.pooledResConnProvider.setUniversalConnectionPoolImpl(universalPoolImpl);
                    this.universalPoolImpl.start();
                    if (logger.isDebugEnabled())
                        logger.debug("UCPPool/initializePool: Total available connections after initializing pool = "+
                        this.universalPoolImpl.getAvailableConnectionsCount());
                }catch(UniversalConnectionPoolException e){
                    logger.warn(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/initializePool",e.getMessage()));
                    throw new ConnectionPoolInitException(" Failed to intialize and start UCP Connection pool ", e);
                }

            } catch (UniversalConnectionPoolException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/initializePool",e.getMessage()),e);
                throw new ConnectionPoolInitException(" Failed to initialize UCP Connection pool ", e);
            }
        }else{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "UCPPool/initializePool","Failed to initialize UCP Pool, pool configuration is null or ResourceConnection class definition is null"));
            throw new ConnectionPoolInitException(" Failed to initialize UCP Pool, pool configuration is null or ResourceConnection class definition is null");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "UCPPool/initializePool"));
    }

    public void returnConnectionToPool(ResourceConnection conn) throws ConnectionReleaseException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "UCPPool/returnConnectionToPool"));
        if (conn != null){
            // A connection that was not borrowed through this object, or was already returned, has
            // no wrapper here and is rejected below. A second return of the same connection
            // therefore fails.
            PooledResourceConnection pooledConnection = (PooledResourceConnection)this._resConnPooledMap.get(conn);

            if(pooledConnection != null){

                try{
                    ((UniversalConnectionPoolImpl)this._resConnLenderMap.get(conn)).returnConnection(pooledConnection);
                    this._resConnPooledMap.remove(conn);
                    this._resConnLenderMap.remove(conn);

                    if (logger.isDebugEnabled()){
                        logger.debug("UCPPool/returnConnectionToPool: Total available connections in pool after returning "+
                            this.universalPoolImpl.getAvailableConnectionsCount());
                        logger.debug("UCPPool/returnConnectionToPool: Total connections used by clients after returning "+
                            this.universalPoolImpl.getBorrowedConnectionsCount());
                    }
                    // The borrowed count checked here is the current pool's. Example: destroyPool
                    // ran with two connections out and set the flag. The first return leaves one
                    // borrowed and nothing happens; the second leaves zero, and destroyPool stops
                    // the pool and removes it from PoolFactory. A failure there is only logged,
                    // because the connection itself was already returned.
                    if(this._isDestroyPending &&
                       this.universalPoolImpl.getBorrowedConnectionsCount() == 0){
                        try{
                            this.destroyPool();
                            if (logger.isDebugEnabled()){
                                logger.debug("UCPPool/returnConnectionToPool: Pool was marked earlier for deletion, since all connections are now released, pool is destroyed");
                            }
                        }catch( ConnectionPoolDestroyException e){
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/returnConnectionToPool",e.getMessage()),e);
                        }
                    }
                }catch (UniversalConnectionPoolException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/returnConnectionToPool",e.getMessage()),e);
                    throw new ConnectionReleaseException(" Failed to release connection back to the UCP Pool : ", e);
                }
            }else{
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/returnConnectionToPool","Failed to release connection back to the UCP Pool, pooledconnection is null"));
                throw new ConnectionReleaseException(" Failed to release connection back to the UCP Pool, pooledconnection is null ");
            }
        }else{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/returnConnectionToPool","Failed to release connection back to the UCP Pool, ResourceConnection is null"));
            throw new ConnectionReleaseException(" Failed to release connection back to the UCP Pool, ResourceConnection is null ");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "UCPPool/returnConnectionToPool"));
    }

    /**
     * Does nothing when the pool was never initialized or is not running. Each setting is pushed
     * to the live pool only when it differs from the stored configuration, compared field by
     * field.
     */
    public void refreshPool(PoolConfiguration updatedPoolConfig) throws ConnectionPoolInitException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "UCPPool/refreshPool"));
        if(this.universalPoolImpl != null && this.universalPoolImpl.isLifecycleRunning()){
            try{
               if(this._poolConfig.getAbandonedConnectionTimeout() !=
                  updatedPoolConfig.getAbandonedConnectionTimeout()){
                    this.universalPoolImpl.setAbandonedConnectionTimeout(updatedPoolConfig.getAbandonedConnectionTimeout());
                }

               if(this._poolConfig.getInitialPoolSize() !=
                  updatedPoolConfig.getInitialPoolSize()){
                     this.universalPoolImpl.setInitialPoolSize(updatedPoolConfig.getInitialPoolSize());
                }

                if(this._poolConfig.getMaxPoolSize() !=
                  updatedPoolConfig.getMaxPoolSize()){
                    this.universalPoolImpl.setMaxPoolSize(updatedPoolConfig.getMaxPoolSize());
                }

                if(this._poolConfig.getMinPoolSize() !=
                  updatedPoolConfig.getMinPoolSize()){
                  this.universalPoolImpl.setMinPoolSize(updatedPoolConfig.getMinPoolSize());
                }

                if(this._poolConfig.getTimeoutCheckInterval() !=
                  updatedPoolConfig.getTimeoutCheckInterval()){
                    this.universalPoolImpl.setTimeoutCheckInterval(updatedPoolConfig.getTimeoutCheckInterval());
                }

                if(this._poolConfig.getInactiveConnectionTimeout() !=
                    updatedPoolConfig.getInactiveConnectionTimeout()){
                    this.universalPoolImpl.setInactiveConnectionTimeout(updatedPoolConfig.getInactiveConnectionTimeout());
                }

               if(this._poolConfig.getConnectionWaitTimeout() !=
                   updatedPoolConfig.getConnectionWaitTimeout()){
                   this.universalPoolImpl.setConnectionWaitTimeout(updatedPoolConfig.getConnectionWaitTimeout());
                }

                if(this._poolConfig.isValidateConnectionOnBorrow() !=
                   updatedPoolConfig.isValidateConnectionOnBorrow()){
                   this.universalPoolImpl.setValidateConnectionOnBorrow(updatedPoolConfig.isValidateConnectionOnBorrow());
                }

                // XOR is true only when the single-connection flag flips. When it turns off, the
                // updated sizes are applied. When it turns on, the flag is first written into the
                // stored configuration and the sizes are then reapplied from that stored object,
                // still before deepCopy runs.
                if(this._poolConfig.isTargetSupportsOnlyOneConn()^
                   updatedPoolConfig.isTargetSupportsOnlyOneConn()){
                    if(this._poolConfig.isTargetSupportsOnlyOneConn()){
                        this.universalPoolImpl.setMaxPoolSize(updatedPoolConfig.getMaxPoolSize());
                        this.universalPoolImpl.setMinPoolSize(updatedPoolConfig.getMinPoolSize());
                        this.universalPoolImpl.setInitialPoolSize(updatedPoolConfig.getInitialPoolSize());
                    }else{
                        this._poolConfig.setTargetSupportsOnlyOneConn(updatedPoolConfig.isTargetSupportsOnlyOneConn());
                        this.universalPoolImpl.setMaxPoolSize(this._poolConfig.getMaxPoolSize());
                        this.universalPoolImpl.setMinPoolSize(this._poolConfig.getMinPoolSize());
                        this.universalPoolImpl.setInitialPoolSize(this._poolConfig.getInitialPoolSize());
                    }
                }

                // Both class definitions must be non-null to count as a change, so a null updated
                // definition leaves the running pool as it is.
                if(this._poolConfig.getResourceConnectionClassDef() != null &&
                   updatedPoolConfig.getResourceConnectionClassDef() != null &&
                   !this._poolConfig.getResourceConnectionClassDef().
                                     equals(updatedPoolConfig.getResourceConnectionClassDef())){

                      // A different connection class requires a fresh pool, so the running one is
                      // stopped and rebuilt from the new configuration; connections still borrowed
                      // go back to the stopped pool that lent them.
                      this.universalPoolImpl.stop();
                      // initializePool makes updatedPoolConfig the stored configuration, so the IT
                      // resource check below compares that object with itself. It finds no change
                      // and no refresh follows, since the rebuilt provider already connects with
                      // the new map.
                      this.initializePool(updatedPoolConfig);
                      if (logger.isDebugEnabled())
                        logger.debug("UCPPool/refreshPool: Resource connection definition changed, pool is now restarted");
                }

                boolean needRefresh = false;
                if(!(this._poolConfig.getItResourceInfoMap().
                        equals(updatedPoolConfig.getItResourceInfoMap()))){
                    needRefresh = true;
                    logger.debug("UCPPool/refreshPool: Pool's ITResource values have changed. Pooled connections need to be refreshed");
                }

                // Order matters: the provider reads its IT resource map from this same stored
                // object, so whatever deepCopy writes here is what the connections recreated by
                // refresh() use.
                this._poolConfig.deepCopy(updatedPoolConfig);

                if(needRefresh){
                    this.universalPoolImpl.refresh();
                    logger.debug("UCPPool/refreshPool: Pool's ITResource values have changed, pooled connections are now refreshed");
                }

                if (logger.isDebugEnabled())
                     logger.debug("UCPPool/refreshPool: Pool refreshed");
                }catch(UniversalConnectionPoolException e){
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/refreshPool",e.getMessage()),e);

                    throw new ConnectionPoolInitException(" Failed to refresh UCP Connection pool: ", e);
                }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "UCPPool/refreshPool"));
    }

    /**
     * If the pool is not running, nothing happens, and the pool is not removed from PoolFactory
     * either. With connections still borrowed, it only sets the pending flag and throws, so the
     * caller learns that destruction is deferred.
     */
    public void destroyPool() throws ConnectionPoolDestroyException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "UCPPool/destroyPool"));
        try{
            if(this.universalPoolImpl.isLifecycleRunning()){
                if(this.universalPoolImpl.getBorrowedConnectionsCount() != 0){
                    this._isDestroyPending =true;
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/destroyPool", " Pool has pending connections to close, it has been marked for deletion"));
                    throw new ConnectionPoolDestroyException(" Pool has pending connections to close, it has been marked for deletion");
                 }else{
                    // no connections are borrowed, so the pool can be stopped
                    this.universalPoolImpl.stop();

                    // Fresh maps drop every recorded loan, and clearing the flag lets borrows
                    // through again if this object is reinitialized.
                    this._resConnPooledMap = new Hashtable();
                    this._resConnLenderMap = new Hashtable();
                    this._isDestroyPending = false;
                    //Remove from PoolFactory Map
                    PoolFactory.getInstance().removePool(_poolConfig.getItResourceKey());

                    if(logger.isDebugEnabled())
                        logger.debug("UCPPool/destroyPool: Pool has been stopped, removing from Factory map");
               }
            }
        } catch (UniversalConnectionPoolException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","UCPPool/destroyPool",e.getMessage()),e);
                throw new ConnectionPoolDestroyException(" Failed to stop UCP pool", e);
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "UCPPool/destroyPool"));
    }

    public boolean isPoolConsistent() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "UCPPool/isPoolConsistent"));
        boolean consistent = false;
        // Consistency here means only that the current pool is running; borrowed counts and a
        // pending destruction are not considered.
        if(this.universalPoolImpl.isLifecycleRunning()){
            consistent =  true;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "UCPPool/isPoolConsistent"));
        return consistent;
    }
}
