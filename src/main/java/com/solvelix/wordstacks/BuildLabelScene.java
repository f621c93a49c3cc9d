package com.solvelix.wordstacks;

class BuildLabelScene
    extends Widget3 {

    public final BuildLabelScene init(Scene parent) {

        super.attachTo(parent, 1, "build");
        setAnimType(1);
        setIndex(5);
        return this;
    }

    @Override
    public final SceneNode2 applyTransform(SceneNode2 scene, boolean inner) { // override

        // The label text is fixed. The group and the label use id 5, the same as setIndex(5) in
        // init, and the group is created disabled.
        return SceneNode2.createLayerNode(SceneNode2.createRootNode(scene, 0.0f, 0.0f, 640.0f, 125.0f,
                            1860, 5).setDisabled(false),
                        5.0f, 5.0f, 80.0f, 24.0f,
                        124, 5, "Build 115", "txt", 24.0f,
                        0xFFFFFF, 1, 0, false);
    }
}
