package com.selmedor.xl.vo.workflow;

import java.io.Serializable;

/**
 * Further properties a task response definition may hold; none are read or set through it.
 */
public class ResponseProperties implements Serializable
{
}
