/*
 * Parses a JSON string into MinimalJSON, returning null when Gson throws or yields nothing,
 * otherwise whether state equals "1".
 */
package com.alnerel.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CheckParser {
	public MinimalJSON data = null;
	
	public Boolean parse(String json) {
    	Type tipoEnvoltorio = new TypeToken<MinimalJSON>() {}.getType();
    	Gson gson = new Gson();
    	
    	MinimalJSON envoltorio;
    	try{
    		envoltorio = gson.fromJson(json, tipoEnvoltorio);
    	}catch(Exception e){
    		return null;
    	}
    	// Gson yields null for empty input
    	if(envoltorio == null)
    		return null;
    	// data keeps the last successful parse; failed calls leave it unchanged.
    	data = envoltorio;
    	return envoltorio.state.equals("1");
	}
}
