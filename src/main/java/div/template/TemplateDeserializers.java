/*
 * Static helpers that hand raw data to a TemplateDeserializer through one of its two deserialize
 * overloads and return whatever it produces, letting any JSONException escape to the caller.
 */
package div.template;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.TemplateDeserializer;

import org.json.JSONException;

public abstract class TemplateDeserializers {
    public static EntityTemplate deserializeEntity(TemplateDeserializer deserializer, ParsingContext context, Object data)
            throws JSONException {
        // Passes null as the middle argument of the three-argument overload, unlike
        // deserializeObject, which uses the two-argument form.
        return deserializer.deserialize(context, null, data);
    }

    public static Object deserializeObject(TemplateDeserializer deserializer, ParsingContext context, Object data)
            throws JSONException {
        return deserializer.deserialize(context, data);
    }
}
