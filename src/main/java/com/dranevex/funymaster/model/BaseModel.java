/*
 * Serializes any subclass instance to JSON using a fresh Gson.
 */
package com.dranevex.funymaster.model;

import com.google.gson.Gson;

public class BaseModel {
	
	public String toJson(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
