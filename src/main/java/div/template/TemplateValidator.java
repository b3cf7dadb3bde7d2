/*
 * Accepts every parsing context, because isValid ignores its argument.
 */
package div.template;

import com.yandex.div.serialization.ParsingContext;

public abstract class TemplateValidator {
    public static boolean isValid(ParsingContext context) {
        return true;
    }
}
