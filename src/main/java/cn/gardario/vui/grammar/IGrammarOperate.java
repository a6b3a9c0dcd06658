package cn.gardario.vui.grammar;

/** What the app may ask of the grammar models. */
public interface IGrammarOperate {
}
