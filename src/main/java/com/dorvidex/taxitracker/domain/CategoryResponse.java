package com.dorvidex.taxitracker.domain;

import com.dorvidex.taxitracker.domain.object.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories, each holding its places, as the Catégorie tab lists them.
 */
public class CategoryResponse {
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
