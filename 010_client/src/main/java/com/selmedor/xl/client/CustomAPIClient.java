package com.selmedor.xl.client;

import java.lang.reflect.Method;

/**
 * Launches the class named by the system property "XL.ClientClassName"
 * by invoking its static main method with the given arguments.
 */

public class CustomAPIClient
{
    public CustomAPIClient()
    {
    }



    public static void main(String[] args)
    {

        // If the property is unset, forName gets null and fails.
        String clientClass = System.getProperty("XL.ClientClassName");

        System.out.println("clientClass : "+clientClass);

        try{

                Class c = Class.forName( clientClass );
                String[] parms = args;

                System.out.println("clientClass : "+clientClass);

                for (int i=0 ; i < args.length ; i++)
                    parms[i] = args[i];

                // invoke the target class's static main(String[])
                Method m = c.getMethod("main", new Class[] {(new String[0]).getClass() });
                // The array is wrapped in an Object[] so invoke passes it as the single String[]
                // parameter; passing args directly would spread its elements as separate
                // arguments.
                Object[] methodArgs = {args};
                // Null receiver works only because main is static; exceptions thrown by the
                // target's main arrive wrapped and reach the generic handler.
                m.invoke(null, methodArgs);

            }catch(ClassNotFoundException e){
                System.out.println("Class not found, Please check your classpath");
                e.printStackTrace();

            }catch (Exception e) {
                System.out.println("Unexpected Exception");
                e.printStackTrace();
            }

    }



}
