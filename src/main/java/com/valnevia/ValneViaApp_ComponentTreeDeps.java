/*
 * Has no fields, methods or constructors, so it carries no state and no behavior.
 */
package com.valnevia;

public final class ValneViaApp_ComponentTreeDeps {
}
