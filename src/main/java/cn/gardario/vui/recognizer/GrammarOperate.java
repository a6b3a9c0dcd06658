package cn.gardario.vui.recognizer;

import cn.gardario.vui.grammar.IGrammarOperate;

/** The app's handle on the talk's grammar models. */
class GrammarOperate implements IGrammarOperate {
    private final RecognizerTalk talk;

    GrammarOperate(RecognizerTalk talk) {
        this.talk = talk;
    }
}
