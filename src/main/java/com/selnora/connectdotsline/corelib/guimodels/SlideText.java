/*
 * A 500 by 60 rounded gray panel whose label scrolls right to left forever, like a ticker; the
 * table clips the text outside the panel.
 */
package com.selnora.connectdotsline.corelib.guimodels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SlideText extends Group {
    private Table table;
    private Skin skin;
    private Label label;

    public SlideText(Skin skin, String text, String labelStyle) {
        this.skin = skin;
        this.setSize(500, 60);

        label = new Label(text, skin, labelStyle);
        label.setPosition(getWidth(), (getHeight() / 2) - label.getHeight() / 2);
        // Each pass takes 5 seconds from x 500 to just past the left edge, then jumps back; a
        // 200-wide label at group x 0 moves to -200, 700 units per pass. The target is fixed from
        // getX() at construction.
        label.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(-getX()  - (label.getWidth()), label.getY(), 5),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        label.setPosition(500, label.getY());
                    }
                })
        )));

        table = new Table();
        table.setSize(getWidth(), getHeight());
        table.setBackground(skin.getDrawable("round-gray"));
        table.addActor(label);
        table.setClip(true);
        addActor(table);
    }

    public Table getTable() {
        return table;
    }
}
