/*
 * Describes one SQLite table, its name, version and three columns, and builds the statement that
 * creates it from those same fields.
 */
package com.weldadex.KHET;

class Khet_table {
	// Table
	int DATABASE_VERSION = 1;
	private String TABLE_NAME = GlobalClass.TABLE_NAME;
	
	// Fields
	private String _ID = "_ID";
	private String FILE_NAME = "file_name";
	private String FILE_DATA = "file_data";
	
	public String getTableName(){
		return TABLE_NAME;
	}
	
	public int getDatabaseVersion(){
		return DATABASE_VERSION;
	}
	
	public String getID(){
		return _ID;
	}
	
	public String getFileName(){
		return FILE_NAME;
	}
	
	public String getFileData(){
		return FILE_DATA;
	}
	
	public String getDatabaseCreateQuery(){
		// IF NOT EXISTS makes repeated runs harmless on an existing table; both text columns
		// reject nulls.
		String DATABASE_CREATE = "create table IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " integer PRIMARY KEY, " + FILE_NAME + " text not null, " + FILE_DATA + " text not null );";
		return DATABASE_CREATE;
	}
	
}
