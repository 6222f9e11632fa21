/*
 * Keeps one ProductionEntity in a ViewModel, so it lasts as long as the ViewModel; callers store
 * it with setProduction and read it with getProduction.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.vo.ProductionEntity;

public final class ProductionHolderViewModel extends ViewModel {
    private ProductionEntity production;
    
    public ProductionHolderViewModel() {
        super();
    }
    
    public final void setProduction(ProductionEntity production) {
        this.production = production;
    }
    
    /**
     * Returns null until setProduction is first called.
     */
    public final ProductionEntity getProduction() {
        return this.production;
    }
}
