package com.alnerel.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CheckParser {
	public MinimalJSON data = null;
	
	/**
	 * Returns true only when state is "1", false for any other state, and null when the JSON
	 * cannot be parsed.
	 */
	public Boolean parse(String json) {
    	Type tipoEnvoltorioCPD = new TypeToken<MinimalJSON>() {}.getType();
    	Gson gson = new Gson();
    	
    	MinimalJSON envoltorioCPD;
    	try{
    		envoltorioCPD = (MinimalJSON) gson.fromJson(json, tipoEnvoltorioCPD);
    	}catch(Exception e){
    		return null;
    	}
    	// Gson yields null for empty input
    	if(envoltorioCPD == null)
    		return null;
    	data = envoltorioCPD;
    	return (envoltorioCPD.state.equals("1"))?true:false;
	}
}
