/*
 * Plays an audio file from the app's assets on a loop for clients that bind to it. Binding returns
 * a LocalBinder whose getService gives the running instance. Callers then switch tracks with
 * setResult and use pause, start and isPlaying on the one shared MediaPlayer. The player is made
 * in onCreate and released in onDestroy. Every method copes with a null player, and isPlaying and
 * setResult build a new one.
 */
package com.selvatra.zwxg.i7k.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;

//播放音频的服务
public class MusicService extends Service {
    public MediaPlayer player;


    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Building a player when none exists lets this return false after releasePlayer instead of
     * failing, and leaves a fresh idle player behind.
     */
    public boolean isPlaying() {
        if(player == null){
            player = new MediaPlayer();
        }
        return player.isPlaying();
    }

    public void pause(){
        if(player == null){
            return;
        }
        player.pause();
    }

    public void start(){
        if(player == null){
            return;
        }
        player.start();
    }

    public void releasePlayer() {
        if(player == null){
            return;
        }
        player.stop();
        player.release();
        // Nulling the field marks the player as gone, so later calls skip it or rebuild it.
        player = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new LocalBinder();
    }

    //service创建时调用
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("46354", "onCreate: 创建服务");
        player = new MediaPlayer();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    public void setResult(String selectedItemResult) {
        if(isPlaying()){
            player.stop();
        }
        if(player == null){
            System.gc();
            player = new MediaPlayer();
        }
        // reset returns the player to the idle state, the only state that allows setDataSource,
        // whether it was stopped, prepared or new.
        player.reset();
        // openFd works only for assets stored uncompressed in the APK; a failure is an IOException
        // that leaves the player idle and silent.
        try (AssetFileDescriptor afd = getAssets().openFd(selectedItemResult)) {
            // The descriptor covers the whole APK, so the offset and length select just this
            // asset; it may be closed once setDataSource returns.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare blocks until the data is ready, so start can follow at once.
            player.prepare();
            player.setLooping(true);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
