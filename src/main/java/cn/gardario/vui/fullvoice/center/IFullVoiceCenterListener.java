package cn.gardario.vui.fullvoice.center;

/** Told when the scene commands or free-text scene are set. */
public interface IFullVoiceCenterListener {
    void onSceneCommandsSet();

    void onSceneFreeText();
}
