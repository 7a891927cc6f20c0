// Stand-in for Minecraft's SkeletonEntityRenderer: skeletons, strays and wither skeletons, on the biped model.
package net.minecraft;

public class class_946 extends class_922<class_1547, class_572<class_1547>> {
	public class_946(class_5617.class_5618 context) {
		super(context, new class_572<>(class_5607.method_32110(class_572.modelData(), 64, 32).method_32109()), 0.5f);
	}

	@Override
	public class_2960 method_3931(class_1547 entity) {
		return new class_2960("textures/entity/skeleton/" + class_7923.field_41177.method_10221(entity.method_5864()).method_12832() + ".png");
	}
}
