/*
 * An Image that carries extra integer tags and a name for other code to read. The constructor only
 * passes the texture up and sets the layer and rank indexes to 0.
 */
package com.selnora.connectdotsline.screens.connect;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class OrderingFloor extends Image {

    public int BuildId=0;
    public int Id=0;
    public int x,y;
    public int indexLayer;
    public int indexRank;
    public String name;
    public OrderingFloor(Texture texture) {
        super(texture);
        indexLayer=0;
        indexRank=0;
    }

}
