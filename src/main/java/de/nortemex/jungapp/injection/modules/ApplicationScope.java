/*
 * Runtime-retained javax.inject scope that marks bindings one component should create only once.
 */
package de.nortemex.jungapp.injection.modules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface ApplicationScope {
}
