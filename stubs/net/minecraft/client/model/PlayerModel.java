// Stand-in for Minecraft's PlayerModel arms and sleeves (both names point at the same parts).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class PlayerModel {
    public final ModelPart leftArm = new ModelPart(), rightArm = new ModelPart();
    public final ModelPart leftSleeve = new ModelPart(), rightSleeve = new ModelPart();
    public final ModelPart f_102812_ = leftArm, f_102811_ = rightArm, f_103374_ = leftSleeve, f_103375_ = rightSleeve;
}
