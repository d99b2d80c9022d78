/*
 * Gson type token for a map from String keys to ArrayLists of TryOnGroupPayload.
 */
package com.elmera.trycore

import com.google.gson.reflect.TypeToken

internal class ConceptItemsTypeToken : TypeToken<Map<String, ArrayList<ShiShiSdk.TryOnGroupPayload>>>()
