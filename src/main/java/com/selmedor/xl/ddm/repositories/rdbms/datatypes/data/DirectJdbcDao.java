package com.selmedor.xl.ddm.repositories.rdbms.datatypes.data;

public class DirectJdbcDao {
}
