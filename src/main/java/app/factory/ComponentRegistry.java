/*
 * Maps type names to Item classes and builds an Item for a name. It tries the settable static
 * factory first and, if that yields nothing, falls back to a factory that calls the class's
 * no-argument constructor by reflection. Failure is reported as Item.EmptyItem.INSTANCE rather
 * than null.
 */
package app.factory;

import androidx.collection.ArrayMap;

public class ComponentRegistry {
    
    public static ArrayMap<String, Class<? extends Item>> types = new ArrayMap<>();
    
    public static Factory factory;
    
    public static Item resolve(String type) {
        //try the user specified factory first
        Item item = resolveWith(type, factory);
        //not resolved, create by reflection
        if (item == Item.EmptyItem.INSTANCE) {
            // This is reached when factory is null or returned null. An unregistered name passes a
            // null class, so newInstance throws, ReflectionFactory catches it and returns null,
            // and EmptyItem comes back.
            return resolveWith(type, new ReflectionFactory());
        }
        return item;
    }
    
    public static Item resolveWith(String type, Factory factory) {
        if (factory == null) {
            return Item.EmptyItem.INSTANCE;
        }
        final Class<? extends Item> clazz = types.get(type);
        final Item item = factory.create(clazz);
        return item == null ? Item.EmptyItem.INSTANCE : item;
    }
    
    public static void register(String type, Class<? extends Item> clazz) {
        // Registering a name a second time replaces the earlier class.
        types.put(type, clazz);
    }
    
    
    public interface Factory {
        
        Item create(Class<? extends Item> clazz);
    }
    
    
    public static class ReflectionFactory implements Factory {
        
        @Override
        public Item create(Class<? extends Item> clazz) {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
