package com.selmedor.xl.vo;

import java.io.Serializable;

/**
 * The group a task instance is assigned to (beside the assigned user); it carries nothing more
 * than its identity.
 */
public class Group implements Serializable
{
}
