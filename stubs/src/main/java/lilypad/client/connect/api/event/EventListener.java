// Stand-in for LilyPad Connect's client API (an outside message hub): marks a method that takes
// the hub's events.
package lilypad.client.connect.api.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventListener {
}
