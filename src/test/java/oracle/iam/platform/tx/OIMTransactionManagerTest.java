/*
 * Runs callbacks through OIMTransactionManager wrapped around a Spring
 * DataSourceTransactionManager on the operational data source, then checks the lku table directly.
 * Each callback's inserts fetch their connection through DataSourceUtils, so they join the
 * transaction the manager opened. A failure, whether an SQLException or another exception, comes
 * back in the result rather than being thrown, and the inserts made before it are undone.
 */
package oracle.iam.platform.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import oracle.iam.platform.Platform;

import org.junit.Test;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.transaction.TransactionStatus;

/**
 * The server's transaction template over its operational data source: a callback's statements
 * are committed together when it returns, and all rolled back when it fails, the failure handed
 * back to the caller in the result.
 */
public class OIMTransactionManagerTest {

    private static void insert(DataSource ds, long key, String code) throws SQLException {
        // DataSourceUtils hands back the connection bound to the running Spring transaction, so
        // this insert commits or rolls back with the callback.
        Connection con = DataSourceUtils.getConnection(ds);
        PreparedStatement ps = con.prepareStatement("insert into lku (lku_key, lku_type_string_key, lku_rowver) values (?, ?, hextoraw('0000000000000000'))");
        ps.setLong(1, key);
        ps.setString(2, code);
        ps.executeUpdate();
        ps.close();
    }

    @Test
    public void aCallbackCommitsTogetherOrRollsBackOnFailure() throws Exception {
        // Clears keys left by an earlier run, which would otherwise break the first inserts.
        XLTestDB.update("delete from lku where lku_key in (93001, 93002, 93003)");
        final DataSource ds = Platform.getOperationalDS();
        OIMTransactionManager tx = new OIMTransactionManager(new DataSourceTransactionManager(ds));

        OIMTransactionCallback both = new OIMTransactionCallback<Integer>() {
            public Integer process(TransactionStatus status) throws Throwable {
                insert(ds, 93001, "Lookup.OIMTX.One");
                insert(ds, 93002, "Lookup.OIMTX.Two");
                return Integer.valueOf(2);
            }
        };
        // On success the result holds no exception and carries the callback's return value, 2.
        OIMTransactionResult done = tx.oimExecute(both);
        assertNull(done.getException());
        assertEquals(Integer.valueOf(2), done.getResult());
        assertEquals("2", XLTestDB.query("select count(*) from lku where lku_key in (93001, 93002)"));

        OIMTransactionCallback duplicate = new OIMTransactionCallback<Integer>() {
                public Integer process(TransactionStatus status) throws Throwable {
                    insert(ds, 93003, "Lookup.OIMTX.Three");
                    insert(ds, 93001, "Lookup.OIMTX.Again");
                    return Integer.valueOf(2);
                }
            };
        OIMTransactionResult failed = tx.oimExecute(duplicate);
        System.out.println("failed and rolled back: " + failed.getException());
        assertTrue(failed.getException() instanceof SQLException);
        assertNull(XLTestDB.query("select lku_type_string_key from lku where lku_key = 93003"));

        // A non-SQL exception thrown after a successful insert also rolls the insert back and
        // comes back in the result.
        OIMTransactionResult result = tx.oimExecute(new OIMTransactionCallback<String>() {
            public String process(TransactionStatus status) throws Throwable {
                insert(ds, 93003, "Lookup.OIMTX.Three");
                throw new IllegalStateException("refused after the insert");
            }
        });
        assertTrue(result.getException() instanceof IllegalStateException);
        assertNull(XLTestDB.query("select lku_type_string_key from lku where lku_key = 93003"));
        XLTestDB.update("delete from lku where lku_key in (93001, 93002, 93003)");
    }
}
