/*
 * Builds a download plan from the master data returned by PreloadActivity.getMaster, then fetches
 * it on a background thread while driving a progress dialog. Guild mix images with no md5-keyed
 * cache entry are loaded through HelperCache.imageLoader. Uncached guild files, guild KML maps and
 * every sponsor file get a Spanish caption and are saved through HelperCache.saveUploadMagic. Each
 * step publishes a caption and a progress amount, so the dialog maximum is reset before each phase
 * to match the units that follow.
 */
package com.alnerel.icofrade.load;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alnerel.icofrade.PreloadActivity;
import com.alnerel.icofrade.gson.File;
import com.alnerel.icofrade.gson.Guild;
import com.alnerel.icofrade.gson.UploadMagic;
import com.alnerel.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class UpdateTask extends AsyncTask<String, String, Integer> {
	private Context context;
	private ProgressDialog dialog;
	
	public UpdateTask(Activity act, ProgressDialog pd){
		context=act; dialog=pd;
	}
		
	@SuppressLint("NewApi")
	@Override
	protected Integer doInBackground(String... params) {
		// total sums raw byte sizes parsed from filesize strings; Integer.valueOf throws
		// NumberFormatException on a non-numeric size, which ends the task.
		int index = 0, total = 0;
		dialog.setProgress(1);
		
		List<UploadMagic> files_for_updated = new ArrayList<UploadMagic>();
		List<Guild> mix_guilds = new ArrayList<Guild>();
		
        //Recogemos Guildas
		for(index = 0; index<PreloadActivity.getMaster(context).guilds.length; index++){
			// Mix images are cached under the md5 of their URL, so a guild is queued only when
			// that key is absent.
			if(!HelperCache.existFileString(StringHelper.md5(PreloadActivity.getMaster(context).guilds[index].mixurl))){
				mix_guilds.add(PreloadActivity.getMaster(context).guilds[index]);
			}
			
			for(int indexFiles = 0; indexFiles < PreloadActivity.getMaster(context).guilds[index].files.length; indexFiles++){
				if(!HelperCache.existFile(PreloadActivity.getMaster(context).guilds[index].files[indexFiles])){
					total += Integer.valueOf(PreloadActivity.getMaster(context).guilds[index].files[indexFiles].filesize);
					String pre;
					
					// um refers to the object inside the master array, so setting its name changes
					// the shared master data in place.
					UploadMagic um = PreloadActivity.getMaster(context).guilds[index].files[indexFiles];
					if(PreloadActivity.getMaster(context).guilds[index].files[indexFiles].type.equals("shield"))
						pre = "Escudo de ";
					else if(PreloadActivity.getMaster(context).guilds[index].files[indexFiles].type.equals("icon"))
						pre = "Imagen principal de ";
					else
						pre = "Imagen de galería de ";
					um.name = pre + PreloadActivity.getMaster(context).guilds[index].getTitle();
					files_for_updated.add(um);
				}
			}
			if(PreloadActivity.getMaster(context).guilds[index].map!=null && !HelperCache.existFile(PreloadActivity.getMaster(context).guilds[index].map.kml)){
				total += Integer.valueOf(PreloadActivity.getMaster(context).guilds[index].map.kml.filesize);
				UploadMagic um = PreloadActivity.getMaster(context).guilds[index].map.kml;
				um.name = "Mapa de " + PreloadActivity.getMaster(context).guilds[index].getTitle();
				files_for_updated.add(um);
			}
		}
        
        //Publicidad
		for(index = 0; index<PreloadActivity.getMaster(context).categories.length; index++){
            // Sponsor files are queued without a cache check, so they are counted and saved on
            // every run.
            if(PreloadActivity.getMaster(context).categories[index].sponsor!=null && PreloadActivity.getMaster(context).categories[index].sponsor.files.length > 0){
            	for(int x=0; x<PreloadActivity.getMaster(context).categories[index].sponsor.files.length; x++){
            		File file = PreloadActivity.getMaster(context).categories[index].sponsor.files[x];
            		
        			String pre;
        			// Any type other than "Land" is labelled square.
        			if(file.type.equals("Land"))
        				pre = "Imagen patrocinio Rectangular ";
        			else
        				pre = "Imagen patrocinio Cuadrada ";
        			
        			file.name = pre + PreloadActivity.getMaster(context).categories[index].name;
        			
            		total += Integer.valueOf(file.filesize);
                	files_for_updated.add(file);
            	}
            }
		}
		
        publishProgress(new String[]{"Iniciando...", null});
        // In this phase each guild adds "1" to progress, so the maximum is the number of guilds.
        dialog.setMax(mix_guilds.size());
        for(index = 0; index<mix_guilds.size(); index++){
        	publishProgress(new String[]{"Cargando... " + mix_guilds.get(index).getTitle(), "1"});
        	HelperCache.imageLoader.loadImageSync(mix_guilds.get(index).mixurl);
        }
        
        publishProgress(new String[]{"Descargando ficheros...", null});
        // Converts the byte total to KB; files of 1500 and 2600 bytes give 4100 bytes, 4.0039 KB
        // and a maximum of 4.
        Double totalKB = (double)total / Math.pow(1024, 1);
        dialog.setMax(totalKB.intValue());
        dialog.setProgressNumberFormat("%1dkb/%2dkb");
        for(index = 0; index<files_for_updated.size(); index++){
        	// Each file's KB is truncated on its own, so 1500 bytes adds 1 and 2600 adds 2, and
        	// the steps can sum to less than the maximum.
        	Double x = (double)Integer.parseInt(files_for_updated.get(index).filesize) / Math.pow(1024, 1);
            
        	publishProgress(new String[]{files_for_updated.get(index).name, x.intValue()+""});
        	HelperCache.saveUploadMagic(files_for_updated.get(index));
        }
        // Reaching the end always yields 1; failures surface as exceptions.
        return 1;
	}
}
