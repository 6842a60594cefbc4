/*
 * Links each LocalePlace from a ResponsePlace to its Category and its Area by id, then hands the
 * filled lists to the given CategoryResponse and AreaResponse.
 */
package com.dorvidex.taxitracker.db;

import com.dorvidex.taxitracker.domain.AreaResponse;
import com.dorvidex.taxitracker.domain.CategoryResponse;
import com.dorvidex.taxitracker.domain.ResponsePlace;
import com.dorvidex.taxitracker.domain.object.Area;
import com.dorvidex.taxitracker.domain.object.Category;
import com.dorvidex.taxitracker.domain.object.LocalePlace;

import java.util.List;

public class DbUtils {

    public static void update(ResponsePlace responsePlace, CategoryResponse categoryResponse, AreaResponse areaResponse){
        List<Category> categories = responsePlace.getCategories();
        List<LocalePlace> localePlaces = responsePlace.getLocalePlaces();
        List<Area> areas = responsePlace.getAreas();

        // A place joins only the first category and the first area whose id equals its own value;
        // a place with no match is left out of that list. The Category and Area objects are
        // changed in place, so the ResponsePlace holds the same additions.
        for(LocalePlace place : localePlaces){
            for(Category category : categories){

                if(category.getId() == place.getCategory()){
                    category.addLocalesPlaces(place);
                    break;
                }
            }

            for(Area area : areas){
                if(area.getId() == place.getArea()){
                    area.addLocalesPlaces(place);
                    break;
                }
            }
        }

        categoryResponse.setCategories(categories);
        areaResponse.setAreas(areas);
    }
}
