/*
 * Creates a new key store with KeyStoreUtility in a temporary folder and sets the PKI provider's
 * location property to it. It then gets the provider from tcCryptoFactory and has 20 threads each
 * sign and verify five times. Threads busy-wait on staggered start times so their first calls
 * overlap. Every outcome, true or an exception's text, goes into a synchronized list, and the test
 * expects 100 outcomes that are all true.
 */
package com.selmedor.xl.crypto;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.Test;

/**
 * The signed logins of the server's own callers (scheduled tasks starting together): signatures made and checked at
 * once by several threads through the one signature provider all verify, the first of them included while the
 * provider loads its key store.
 */
public class tcDefaultSignatureImplTest
{
    @Test
    public void signaturesMadeAtOnceAllVerify() throws Exception
    {
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(), "CN=tcDefaultSignatureImplTest",
                new BigInteger("93002"), System.getProperty("java.home"));
        // Set before the provider is obtained, so the provider is obtained and used with this
        // store's location in place.
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        final tcCryptoPKIProvider provider = tcCryptoFactory.getCryptoPKIImpl();
        final List<String> outcomes = Collections.synchronizedList(new ArrayList<String>());
        final long start = System.nanoTime();
        List<Thread> threads = new ArrayList<Thread>();
        for (int i = 0; i < 20; i++)
        {
            // Start times are 100000 ns (0.1 ms) apart, so thread 19 begins about 1.9 ms after
            // thread 0.
            final long at = start + i * 100000L;
            Thread t = new Thread() {
                public void run()
                {
                    // Spins instead of sleeping, so each start lands as close to its time as the
                    // clock allows.
                    while (System.nanoTime() < at)
                        ;
                    for (int round = 0; round < 5; round++)
                        try
                        {
                            outcomes.add(String.valueOf(provider.verifySignature(provider.sign("XELSYSADM", "PrivateKey"))));
                        } catch (Exception e)
                        {
                            outcomes.add(e.toString());
                        }
                }
            };
            threads.add(t);
            t.start();
        }
        for (Thread t : threads)
            t.join();
        List<String> bad = new ArrayList<String>(outcomes);
        // Removing every true leaves only the failures, and printing them as a string makes the
        // assertion show what went wrong.
        bad.removeAll(Collections.singleton("true"));
        System.out.println(outcomes.size() + " signatures, not verified: " + bad);
        assertEquals(100, outcomes.size());
        assertEquals("[]", bad.toString());
    }
}
