package cn.gardario.vui.fullvoice.center;

/** What a FullVoiceCenter may ask of the talk (scene commands). */
public interface FullVoiceOperate {
}
