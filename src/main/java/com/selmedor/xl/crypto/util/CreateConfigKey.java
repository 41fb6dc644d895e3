/*
 * Generates a secret key from command-line arguments, using a provider loaded by class name, and
 * stores the key as a serialized Java object in a file.
 */
package com.selmedor.xl.crypto.util;

import com.selmedor.util.logging.Logger;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.security.Provider;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class  CreateConfigKey {

	private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

	// args: provider class name, key algorithm, output key file, key size
	public static void main(String[] args) throws Exception {

		Provider prov = (Provider)Class.forName(args[0]).newInstance();

		// The lookup uses the provider's name, so the provider must already be registered with
		// Security, or this call throws.
		KeyGenerator generator = KeyGenerator.getInstance(args[1], prov.getName());
		generator.init(Integer.parseInt(args[3]));
		SecretKey key = generator.generateKey();
		ObjectOutputStream keyfile = new ObjectOutputStream(new FileOutputStream(args[2]));
		keyfile.writeObject(key);
		keyfile.close();
		logger.info("Success");
		System.out.println("Success");
	}
}
