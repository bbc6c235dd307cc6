/*
 * Mutable box for one int position, so holders of the same object see later changes.
 */
package com.melrinex.audioeditor;

public class song_position {
    int s_position;
    public song_position(int pos){

        s_position = pos;
    }
    public void setPosition(int pos){
        this.s_position = pos;
    }
    public int getPosition(){
        return this.s_position;
    }
}
