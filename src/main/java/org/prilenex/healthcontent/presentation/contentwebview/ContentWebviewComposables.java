/*
 * Keeps one shared composable lambda, made at class load by wrapping ContentWebviewLambda.instance
 * with c.c under key 1989778393, the same key that lambda passes to its own trace call.
 */
package org.prilenex.healthcontent.presentation.contentwebview;

import androidx.compose.runtime.internal.c;

import kotlin.jvm.functions.p;

public final class ContentWebviewComposables {
   public static final ContentWebviewComposables instance = new ContentWebviewComposables();
   public static p contentWebviewLambda;

   public final p getContentWebviewLambda() {
      return contentWebviewLambda;
   }

   static {
      contentWebviewLambda = c.c(1989778393, false, ContentWebviewLambda.instance);
   }
}
