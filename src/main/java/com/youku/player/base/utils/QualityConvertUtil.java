/*
 * Converts between PlayerDefinitions.Definition values and integer codes 0 to 5 through one
 * BidiMap filled once in the static initializer, looking up by key in one direction and by value
 * in the other.
 */
package com.youku.player.base.utils;

import com.youku.player.manager.PlayerDefinitions;

public class QualityConvertUtil {
    /**
     * Codes must stay unique so that the reverse lookup has a single answer.
     */
    private static BidiMap<PlayerDefinitions.Definition, Integer> sDefinitionMap = new BidiMap<PlayerDefinitions.Definition, Integer>();
    
    static {
        sDefinitionMap.put(PlayerDefinitions.Definition.UNCERTAINTY, 0);
        sDefinitionMap.put(PlayerDefinitions.Definition.FLUENCY, 1);
        sDefinitionMap.put(PlayerDefinitions.Definition.HIGH, 2);
        sDefinitionMap.put(PlayerDefinitions.Definition.HD2, 3);
        sDefinitionMap.put(PlayerDefinitions.Definition.HD1080P, 4);
        sDefinitionMap.put(PlayerDefinitions.Definition.HD4, 5);
    };
    
    public static int quality2Definition(PlayerDefinitions.Definition quality) {
        // Example: HD2 gives 3.
        return sDefinitionMap.getValue(quality);
    }
    
    public static PlayerDefinitions.Definition definition2Quality(int definition) {
        // Example: 4 gives HD1080P.
        return sDefinitionMap.getKey(definition);
    }
}
