/*
 * Builds a test game whose player eats hito_hito_no_mi on construction. It adds shortcuts to read
 * the player's strain data and an attribute value, and to set the strain meter to an exact level.
 */
package com.norroza.hito;

import java.nio.file.Path;

import com.norroza.TestGame;
import com.norroza.data.StrainData;
import com.norroza.util.StrainHelper;

import net.minecraft.entity.ai.attributes.Attribute;

/** A game whose player has eaten the Hito Hito no Mi. */
class HitoGame extends TestGame {

    HitoGame(Path dir) {
        super(dir);
        this.eat("hito_hito_no_mi");
    }

    StrainData strain() {
        return StrainHelper.getStrainData(this.player());
    }

    /**
     * Moves by the difference: 700 to 900 restores 200, while 900 to 700 passes 200 to
     * consumeMeter, which takes a positive amount to pay.
     */
    void setStrain(float value) {
        float change = value - this.strain().getStrain();
        if (change > 0) {
            this.strain().restoreMeter(change);
        } else {
            this.strain().consumeMeter(this.player(), -change);
        }
    }

    double stat(Attribute attribute) {
        return this.player().getAttribute(attribute).getValue();
    }
}
